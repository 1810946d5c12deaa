package com.esri.standardsql.datatyping;

import com.esri.standardsql.StandardSqlBuilder;

/**
 * Stand-in for the datatype validator builder of Esri's standard SQL library (not served).
 */
public abstract class DatatypeValidatorBuilder extends StandardSqlBuilder<DatatypeValidatorBuilder> {
}
