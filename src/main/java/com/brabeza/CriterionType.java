package com.brabeza;

/** Test of a {@link Criterion} (the operators of MPXJ's filters). */
public enum CriterionType {
    IS_ANY_VALUE, EQUALS, DOES_NOT_EQUAL, CONTAINS, DOES_NOT_CONTAIN, IS_GREATER_THAN,
    IS_GREATER_THAN_OR_EQUAL_TO, IS_LESS_THAN, IS_LESS_THAN_OR_EQUAL_TO, IS_WITHIN, IS_NOT_WITHIN
}
