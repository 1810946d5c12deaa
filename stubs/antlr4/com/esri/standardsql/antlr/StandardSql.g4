/*
 * Stand-in for the grammar of Esri's standard SQL library (not served): the where clauses that the
 * SDS dialects translate. The listener classes generated from it carry the context names and fields
 * that the translators walk.
 */
grammar StandardSql;

options { caseInsensitive = true; }

completeExpression
    : expression EOF
    ;

expression
    : '(' expression ')'                                                            # parentheticExpression
    | valueExpression                                                               # nonBooleanExpression
    | testValue=expression NOT? LIKE compareValue=expression                        # likeExpression
    | left=expression op=('=' | '<>') right=expression                              # equalsExpression
    | left=expression op=('<' | '<=' | '>' | '>=') right=expression                 # comparisonExpression
    | testValue=expression IS NOT? NULL                                             # isNullExpression
    | testValue=expression NOT? IN '(' expressionList ')'                           # inExpression
    | testValue=expression NOT? BETWEEN left=valueExpression AND right=valueExpression # betweenExpression
    | NOT expression                                                                # notExpression
    | left=expression op=AND right=expression                                       # logicalExpression
    | left=expression op=OR right=expression                                        # logicalExpression
    ;

expressionList
    : expression (',' expression)*
    ;

valueExpression
    : functionCall                                                                  # functionCallExpression
    | IDENTIFIER                                                                    # columnExpression
    | literal                                                                       # literalExpression
    ;

functionCall
    : IDENTIFIER '(' expressionList? ')'
    ;

literal
    : '-'? NUMBER
    | STRING
    ;

AND: 'AND';
OR: 'OR';
NOT: 'NOT';
LIKE: 'LIKE';
IS: 'IS';
NULL: 'NULL';
IN: 'IN';
BETWEEN: 'BETWEEN';
NUMBER: [0-9]+ ('.' [0-9]*)? | '.' [0-9]+;
STRING: '\'' (~'\'' | '\'\'')* '\'';
IDENTIFIER: [a-z_] [a-z_0-9.]*;
WS: [ \t\r\n]+ -> skip;
