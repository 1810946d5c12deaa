/*
 * Parses a where clause with the ANTLR lexer and parser. A lexing or parsing error becomes a
 * StandardSqlException with the detailed syntax-error code. Literal values are then evaluated over
 * the tree, and tokens, tree and values are kept.
 */
package com.esri.standardsql;

import com.esri.standardsql.antlr.StandardSqlLexer;
import com.esri.standardsql.antlr.StandardSqlParser;
import com.esri.standardsql.evaluation.LiteralEvaluatorBase;
import com.esri.standardsql.util.Util;

import org.antlr.v4.runtime.BailErrorStrategy;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.misc.ParseCancellationException;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeProperty;

/**
 * Stand-in for the parsed where clause of Esri's standard SQL library (not served): its parse tree,
 * its tokens and the values of its literals.
 */
public class StandardSqlParsedText {
    private final CommonTokenStream tokens;
    private final ParseTree parseTree;
    private final ParseTreeProperty<Object> literalValues;

    /**
     * Parses a where clause.
     *
     * @throws StandardSqlException for a syntax error
     */
    public StandardSqlParsedText(String text) throws StandardSqlException {
        StandardSqlLexer lexer = new StandardSqlLexer(CharStreams.fromString(text));
        lexer.removeErrorListeners();
        lexer.addErrorListener(new BaseErrorListener() {
            @Override
            public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int position,
                    String message, RecognitionException e) {
                throw new ParseCancellationException(message);
            }
        });
        tokens = new CommonTokenStream(lexer);
        StandardSqlParser parser = new StandardSqlParser(tokens);
        parser.removeErrorListeners();
        parser.setErrorHandler(new BailErrorStrategy());
        try {
            parseTree = parser.completeExpression();
        } catch (ParseCancellationException e) {
            throw new StandardSqlException(StandardSqlErrorCodes.SYNTAX_ERROR_DETAILED, Util.getErrorMessageParam(text, e));
        }
        literalValues = new LiteralEvaluatorBase().evaluate(parseTree);
    }

    public ParseTree getParseTree() {
        return parseTree;
    }

    public CommonTokenStream getTokens() {
        return tokens;
    }

    public ParseTreeProperty<Object> getLiteralValues() {
        return literalValues;
    }
}
