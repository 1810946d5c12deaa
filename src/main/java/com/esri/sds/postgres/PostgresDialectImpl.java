package com.esri.sds.postgres;

/**
 * The PostgreSQL dialect that SDS instantiates.
 */
public class PostgresDialectImpl extends PostgresDialect {
}
