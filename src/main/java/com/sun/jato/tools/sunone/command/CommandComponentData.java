/*
 * Command-specific subclass of ComponentData that adds no members.
 */
package com.sun.jato.tools.sunone.command;

import com.sun.jato.tools.sunone.component.ComponentData;

public final class CommandComponentData extends ComponentData {
}
