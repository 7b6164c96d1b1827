/* Stand-in for the framework's com.meltatra.jato.command.CommandComponentInfo: only the members the tools call. */
package com.meltatra.jato.command;

import com.meltatra.jato.component.ExtensibleComponentInfo;

public interface CommandComponentInfo extends ExtensibleComponentInfo {
}
