/* Stand-in for the framework's com.meltatra.jato.model.RetrievingModel: only the members the tools call. */
package com.meltatra.jato.model;

/** A model that fills itself when a page displays. */
public interface RetrievingModel extends Model {
}
