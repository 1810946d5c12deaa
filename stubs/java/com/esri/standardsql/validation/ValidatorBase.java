package com.esri.standardsql.validation;

/**
 * Stand-in for the where clause validator of Esri's standard SQL library (not served): its builder.
 */
public class ValidatorBase {

    public static class Builder extends ValidatorBuilder {
    }
}
