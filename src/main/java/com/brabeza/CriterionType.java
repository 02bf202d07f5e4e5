package com.brabeza;

/** Test of a {@link Criterion} (the operators of MPXJ's filters). */
public enum CriterionType {
    IS_ANY_VALUE, EQUALS, DOES_NOT_EQUAL, IS_GREATER_THAN_OR_EQUAL_TO, IS_LESS_THAN_OR_EQUAL_TO, IS_WITHIN
}
