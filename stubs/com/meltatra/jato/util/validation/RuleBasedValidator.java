/* Stand-in for the framework's com.meltatra.jato.util.validation.RuleBasedValidator: only the members the tools call. */
package com.meltatra.jato.util.validation;

/** A validator configured by a textual rule. */
public class RuleBasedValidator {
    private String validationRule;

    public RuleBasedValidator() {
    }

    public String getValidationRule() { return validationRule; }
    public void setValidationRule(String value) { validationRule = value; }
}
