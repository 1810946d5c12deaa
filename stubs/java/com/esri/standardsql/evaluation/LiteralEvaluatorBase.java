package com.esri.standardsql.evaluation;

import com.esri.standardsql.antlr.StandardSqlBaseListener;
import com.esri.standardsql.antlr.StandardSqlParser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeProperty;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

/**
 * Stand-in for the literal evaluator of Esri's standard SQL library (not served): the value of each
 * literal (a number, or a string without its quotes) on the literal and on the expressions that only
 * wrap it, and a Boolean on an equality or comparison of two literals.
 */
public class LiteralEvaluatorBase extends StandardSqlBaseListener {

    public static class Builder extends LiteralEvaluatorBuilder {
    }

    private final ParseTreeProperty<Object> values = new ParseTreeProperty<>();

    public ParseTreeProperty<Object> evaluate(ParseTree tree) {
        ParseTreeWalker.DEFAULT.walk(this, tree);
        return values;
    }

    @Override
    public void exitLiteral(StandardSqlParser.LiteralContext ctx) {
        if (ctx.STRING() != null) {
            String text = ctx.STRING().getText();
            values.put(ctx, text.substring(1, text.length() - 1).replace("''", "'"));
        } else if (ctx.NUMBER().getText().contains(".")) {
            values.put(ctx, Double.valueOf(ctx.getText()));
        } else {
            values.put(ctx, Long.valueOf(ctx.getText()));
        }
    }

    @Override
    public void exitLiteralExpression(StandardSqlParser.LiteralExpressionContext ctx) {
        values.put(ctx, values.get(ctx.literal()));
    }

    @Override
    public void exitNonBooleanExpression(StandardSqlParser.NonBooleanExpressionContext ctx) {
        values.put(ctx, values.get(ctx.valueExpression()));
    }

    @Override
    public void exitParentheticExpression(StandardSqlParser.ParentheticExpressionContext ctx) {
        values.put(ctx, values.get(ctx.expression()));
    }

    @Override
    public void exitEqualsExpression(StandardSqlParser.EqualsExpressionContext ctx) {
        Integer order = compare(ctx.left, ctx.right);
        if (order != null) {
            values.put(ctx, (order == 0) == ctx.op.getText().equals("="));
        }
    }

    @Override
    public void exitComparisonExpression(StandardSqlParser.ComparisonExpressionContext ctx) {
        Integer order = compare(ctx.left, ctx.right);
        if (order != null) {
            switch (ctx.op.getText()) {
                case "<" -> values.put(ctx, order < 0);
                case "<=" -> values.put(ctx, order <= 0);
                case ">" -> values.put(ctx, order > 0);
                default -> values.put(ctx, order >= 0);
            }
        }
    }

    /**
     * @return the order of two literals, null unless both sides are literals of one kind
     */
    private Integer compare(ParserRuleContext left, ParserRuleContext right) {
        Object leftValue = values.get(left);
        Object rightValue = values.get(right);
        if (leftValue instanceof Number && rightValue instanceof Number) {
            return Double.compare(((Number) leftValue).doubleValue(), ((Number) rightValue).doubleValue());
        }
        if (leftValue instanceof String && rightValue instanceof String) {
            return ((String) leftValue).compareTo((String) rightValue);
        }
        return null;
    }
}
