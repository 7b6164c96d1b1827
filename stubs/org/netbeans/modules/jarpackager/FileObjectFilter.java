/* Stand-in for the IDE JAR packager's org.netbeans.modules.jarpackager.FileObjectFilter: only the members this module calls. */
package org.netbeans.modules.jarpackager;

import org.openide.filesystems.FileObject;

public interface FileObjectFilter extends java.io.Serializable {
    boolean accept(FileObject fo);
}
