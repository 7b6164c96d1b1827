/*
 * Marker subtype of Component that declares no members of its own.
 */
package com.sun.jato.tools.objmodel.base;

public interface ViewComponent extends Component {
}
