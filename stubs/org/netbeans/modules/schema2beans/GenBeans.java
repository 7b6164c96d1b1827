/* Stand-in for the IDE's schema2beans library class GenBeans: only the version record the generated beans pass. */
package org.netbeans.modules.schema2beans;

public class GenBeans {
    public static class Version {
        private final int major, minor, micro;

        public Version(int major, int minor, int micro) {
            this.major = major;
            this.minor = minor;
            this.micro = micro;
        }

        public String toString() {
            return major + "." + minor + "." + micro;
        }
    }
}
