package com.esri.standardsql.util;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Stand-in for the parse tree helpers of Esri's standard SQL library (not served).
 */
public final class Util {

    /**
     * Tells whether a context is of a type, looking through the contexts that only wrap one
     * expression.
     */
    public static boolean isTypedAs(ParserRuleContext ctx, Class<? extends ParserRuleContext> type) {
        while (!type.isInstance(ctx)) {
            if (ctx == null || ctx.getChildCount() != 1 || !(ctx.getChild(0) instanceof ParserRuleContext)) {
                return false;
            }
            ctx = (ParserRuleContext) ctx.getChild(0);
        }
        return true;
    }

    /**
     * @return the parameter of a syntax error message: the text and what is wrong with it
     */
    public static String getErrorMessageParam(String text, Exception e) {
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        return cause.getMessage() == null ? text : text + ": " + cause.getMessage();
    }

    private Util() {}
}
