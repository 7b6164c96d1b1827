/* Stand-in for the IDE's schema2beans library exception: only the members this module calls. */
package org.netbeans.modules.schema2beans;

public class Schema2BeansException extends Exception {
    public Schema2BeansException(String message) {
        super(message);
    }
}
