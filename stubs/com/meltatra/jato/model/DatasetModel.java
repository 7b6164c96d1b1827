/* Stand-in for the framework's com.meltatra.jato.model.DatasetModel: only the members the tools call. */
package com.meltatra.jato.model;

/** A model holding rows of field values. */
public interface DatasetModel extends Model {
}
