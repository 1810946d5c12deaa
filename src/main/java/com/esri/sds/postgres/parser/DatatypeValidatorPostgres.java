package com.esri.sds.postgres.parser;

import com.esri.standardsql.datatyping.DatatypeValidatorBuilder;

/**
 * The datatype validator of where clauses run on PostgreSQL: its builder.
 */
public class DatatypeValidatorPostgres {

  /**
   * Adds nothing to the base builder, so validation is the base builder's.
   */
  public static class Builder extends DatatypeValidatorBuilder {
  }
}
