package com.esri.standardsql.evaluation;

import com.esri.standardsql.StandardSqlBuilder;

/**
 * Stand-in for the literal evaluator builder of Esri's standard SQL library (not served).
 */
public abstract class LiteralEvaluatorBuilder extends StandardSqlBuilder<LiteralEvaluatorBuilder> {
}
