package com.esri.standardsql.validation;

import com.esri.standardsql.StandardSqlBuilder;

/**
 * Stand-in for the where clause validator builder of Esri's standard SQL library (not served).
 */
public abstract class ValidatorBuilder extends StandardSqlBuilder<ValidatorBuilder> {
}
