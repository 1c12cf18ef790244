/*
 * Builds one linear equation for a constraint solver and rewrites it in place. The createRow
 * methods and error helpers put terms into the owned ArrayLinkedVariables and set constantValue
 * while leaving the key null, so a fresh row reads 0 = constant + terms. pivot or chooseSubject
 * then solves it for one variable, which becomes the key. LinearSystem supplies error variables
 * and picks subjects.
 */
package app.solver;

/**
 * Holds one equation of the form key = constantValue + sum(coefficient * variable), as
 * toReadableString() prints it. The key is null until a pivot.
 */
public class ArrayRow implements LinearSystem.Row {

    /**
     * The key; set by pivot or createRowDefinition and cleared by clear, reset and initFromRow.
     */
    public SolverVariable variable = null;
    public float constantValue = 0;
    /**
     * Set once the row has no terms left, or when createRowDefinition fixes the key to a value.
     */
    public boolean isSimpleDefinition = false;
    public boolean c;
    public final ArrayLinkedVariables variables;

    public ArrayRow(Cache cache) {
        this.variables = new ArrayLinkedVariables(this, cache);
    }

    @Override
    public void clear() {
        this.variables.clear();
        this.variable = null;
        this.constantValue = 0;
    }

    public ArrayRow addSingleError(SolverVariable error, int sign) {
        variables.put(error, sign);
        return this;
    }

    /**
     * Puts a fresh pair of error variables created by the system from n: "ep" with +1 and "em"
     * with -1.
     */
    public ArrayRow addError(LinearSystem system, int n) {
        variables.put(system.createErrorVariable(n, "ep"), 1);
        variables.put(system.createErrorVariable(n, "em"), -1);
        return this;
    }

    /**
     * Copies only the terms of another ArrayRow and clears the key; the constant and flags stay as
     * they were, and an argument of another type leaves this row unchanged.
     */
    @Override
    public void initFromRow(LinearSystem.Row row) {
        if (row instanceof ArrayRow) {
            ArrayRow copiedRow = (ArrayRow) row;
            this.variable = null;
            variables.clear();
            for (int i = 0; i < copiedRow.variables.currentSize; i++) {
                SolverVariable key = copiedRow.variables.getVariable(i);
                float value = copiedRow.variables.getVariableValue(i);
                this.variables.add(key, value, true);
            }
        }
    }

    @Override
    public SolverVariable getPivotCandidate(LinearSystem system, boolean[] avoid) {
        return variables.getPivotCandidate(avoid, null);
    }

    @Override
    public SolverVariable getKey() {
        return variable;
    }

    /**
     * Solves the equation for v. An existing key first moves back into the terms with coefficient
     * -1, turning key = c + terms into 0 = c + terms - key. With v's coefficient a removed, v =
     * c/(-a) + terms/(-a), so the constant and, through divideByAmount, the terms are divided by
     * amount = -a. Example: 0 = 6 - 2v + x gives amount 2 and v = 3 + 0.5x.
     */
    public void pivot(SolverVariable v) {
        if (variable != null) {
            variables.put(variable, -1);
            variable = null;
        }
        float amount = variables.remove(v, true) * -1;
        this.variable = v;
        if (amount == 1) {
            return;
        }
        constantValue = constantValue / amount;
        variables.divideByAmount(amount);
    }

    // Pivots on the subject chosen by the system; returns true when none was found.
    public boolean chooseSubject(LinearSystem system) {
        SolverVariable pivot = variables.chooseSubject(system);
        boolean isDone;
        if (pivot == null) {
            isDone = true;
        } else {
            pivot(pivot);
            isDone = false;
        }
        // Checked after the pivot, so a one-term row such as 0 = 5 - v becomes v = 5 and is marked
        // a simple definition.
        if (variables.currentSize == 0) {
            isSimpleDefinition = true;
        }
        return isDone;
    }

    // Relates x1/x2 to x3/x4 by the given ratio, using m1 and m2 as margins.
    public ArrayRow createRowCentering(SolverVariable x1, SolverVariable x2,
                      int m1, float ratio, SolverVariable x3, SolverVariable x4, int m2) {

        // When the inner variables coincide, the shared one is placed midway, x1 + x4 - 2*x2 = 0,
        // and both margins are ignored.
        if (x2 == x3) {
            variables.put(x1, 1);
            variables.put(x4, 1);
            variables.put(x2, -2);
            return this;
        }
        if (ratio == 0.5f) {
            variables.put(x1, 1);
            variables.put(x2, -1);
            variables.put(x3, -1);
            variables.put(x4, 1);
            // Margins of zero or below leave the constant as it was; otherwise it is m2 - m1, so
            // m1 8 and m2 4 give -4.
            if (m1 > 0 || m2 > 0) {
                constantValue = (-m1 + m2);
            }
        } else if (ratio <= 0f) {
            // At a ratio of 0 or below only x2 - x1 with m1 is kept; at 1 or above only x4 - x3
            // with m2.
            variables.put(x1, -1);
            variables.put(x2, 1);
            constantValue = m1;
        } else if (ratio >= 1f) {
            variables.put(x3, -1);
            variables.put(x4, 1);
            constantValue = m2;
        } else {
            // Weights the two gaps by 1 - ratio and ratio; ratio 0.25 with m1 8 and m2 4 makes the
            // constant -8*0.75 + 4*0.25 = -5.
            variables.put(x1, 1f - ratio);
            variables.put(x2, -1f * (1 - ratio));
            variables.put(x3, -1f * ratio);
            variables.put(x4, 1f * ratio);
            if (m1 > 0 || m2 > 0) {
                constantValue = (-m1) * (1 - ratio) + m2 * ratio;
            }
        }
        return this;
    }

    // Makes this row define the given variable with a fixed value.
    public ArrayRow createRowDefinition(SolverVariable solverVariable, int value) {
        // The key is set directly, without pivot; existing terms stay, and value is also written
        // to the variable's computedValue.
        variable = solverVariable;
        constantValue = solverVariable.computedValue = value;
        isSimpleDefinition = true;
        return this;
    }

    public ArrayRow createRowDimensionPercent(SolverVariable var1, SolverVariable var2,
                      SolverVariable var3, float bias) {
        // With a null key and zero constant this reads var1 = (1 - bias)*var2 + bias*var3; bias
        // 0.3 gives weights 0.7 and 0.3.
        variables.put(var1, -1);
        variables.put(var2, 1 - bias);
        variables.put(var3, bias);
        return this;
    }

    public ArrayRow createRowDimensionRatio(SolverVariable var1, SolverVariable var2,
                      SolverVariable var3, SolverVariable var4, float ratio) {
        // Reads var1 - var2 = ratio*(var3 - var4) for a null key and zero constant.
        variables.put(var1, -1);
        variables.put(var2, 1);
        variables.put(var3, ratio);
        variables.put(var4, -ratio);
        return this;
    }

    public ArrayRow createRowEqualMatchDimensions(float dimens, float minDimens, float dimensPercent,
                      SolverVariable m1, SolverVariable m2, SolverVariable m3, SolverVariable m4) {
        constantValue = 0f;
        if (minDimens != 0 && dimens != dimensPercent) {
            if (dimens == 0.0f) {
                variables.put(m1, 1);
                variables.put(m2, -1);
            } else if (dimensPercent == 0.0f) {
                variables.put(m3, 1);
                variables.put(m4, -1);
            } else {
                // minDimens cancels, leaving dimens / dimensPercent; dimens 2 and dimensPercent 1
                // give 2, so m1 - m2 = 2*(m3 - m4).
                float percent = ((dimens / minDimens) / (dimensPercent / minDimens));
                variables.put(m1, 1);
                variables.put(m2, -1);
                variables.put(m4, percent);
                variables.put(m3, -percent);
            }
        } else {
            variables.put(m1, 1);
            variables.put(m2, -1);
            variables.put(m4, 1);
            variables.put(m3, -1);
        }
        return this;
    }

    public ArrayRow createRowEquals(SolverVariable solverVariable, int constant) {
        // Keeps the constant non-negative and flips the term instead, so both branches mean var =
        // constant: -5 gives 0 = 5 + var, hence var = -5.
        if (constant < 0) {
            constantValue = constant * -1;
            variables.put(solverVariable, 1);
        } else {
            constantValue = constant;
            variables.put(solverVariable, -1);
        }
        return this;
    }

    /**
     * Means var1 = var2 + margin for a null key, with the constant kept non-negative; margin -3
     * gives 0 = 3 + var1 - var2, and a margin of 0 leaves the constant as it was.
     */
    public ArrayRow createRowEquals(SolverVariable var1, SolverVariable var2, int margin) {
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                negative = true;
                margin = margin * -1;
            }
            constantValue = margin;
        }
        if (!negative) {
            variables.put(var1, -1);
            variables.put(var2, 1);
        } else {
            variables.put(var1, 1);
            variables.put(var2, -1);
        }
        return this;
    }

    /**
     * Reads var1 = var2 + margin + var3, so var3 takes up any excess; a negative margin flips
     * every sign as in createRowEquals.
     */
    public ArrayRow createRowGreaterThan(
            SolverVariable var1, SolverVariable var2,
            SolverVariable var3, int margin) {
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                negative = true;
                margin = margin * -1;
            }
            constantValue = margin;
        }
        if (!negative) {
            variables.put(var1, -1);
            variables.put(var2, 1);
            variables.put(var3, 1);
        } else {
            variables.put(var1, 1);
            variables.put(var2, -1);
            variables.put(var3, -1);
        }
        return this;
    }

    /**
     * Same layout as createRowGreaterThan, but var3 enters with the opposite sign: var1 = var2 +
     * margin - var3.
     */
    public ArrayRow createRowLowerThan(
            SolverVariable var1, SolverVariable var2,
            SolverVariable var3, int margin) {
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                negative = true;
                margin = margin * -1;
            }
            constantValue = margin;
        }
        if (!negative) {
            variables.put(var1, -1);
            variables.put(var2, 1);
            variables.put(var3, -1);
        } else {
            variables.put(var1, 1);
            variables.put(var2, -1);
            variables.put(var3, 1);
        }
        return this;
    }

    public ArrayRow createRowMidpointOffset(SolverVariable var1, SolverVariable var2,
                      SolverVariable var3, SolverVariable var4, float percent) {
        // Reads (var3 + var4)/2 - (var1 + var2)/2 = percent; midpoints 15 and 5 match a percent of
        // 10.
        variables.put(var3, 0.5f);
        variables.put(var4, 0.5f);
        variables.put(var1, -0.5f);
        variables.put(var2, -0.5f);
        constantValue = -percent;
        return this;
    }

    /**
     * For a null key, 0 = c + terms is the same equation as 0 = -c - terms, so the constant is
     * negated and invert() flips the terms.
     */
    public void ensurePositiveConstant() {
        if (constantValue < 0) {
            constantValue = constantValue * -1;
            variables.invert();
        }
    }

    /**
     * A restricted key needs a constant of zero or more, while an unrestricted key accepts any
     * constant; a restricted key with constant -2 returns false.
     */
    public boolean hasValidKey() {
        return variable != null && (variable.mType == SolverVariable.Type.UNRESTRICTED || !(constantValue < 0));
    }

    public boolean hasVariable(SolverVariable variable) {
        return variables.containsKey(variable);
    }

    public boolean isEmpty() {
        return variable == null && constantValue == 0 && variables.currentSize == 0;
    }

    @Override
    public String toString() {
        return toReadableString();
    }

    public SolverVariable pickPivot(SolverVariable exclude) {
        return variables.getPivotCandidate(null, exclude);
    }

    /**
     * Weights grow by a factor of 1000 per strength level, from 1 at strength 1 to 10^12 at
     * strength 5, and any other strength gets 1; strength 3 gives 1,000,000.
     */
    @Override
    public void addError(SolverVariable error) {
        float weight = 1;
        if (error.strength == 1) {
            weight = 1;
        } else if (error.strength == 2) {
            weight = 1000;
        } else if (error.strength == 3) {
            weight = 1000000;
        } else if (error.strength == 4) {
            weight = 1000000000;
        } else if (error.strength == 5) {
            weight = 1000000000000f;
        }
        variables.put(error, weight);
    }

    public void reset() {
        variable = null;
        variables.clear();
        constantValue = 0;
        // Unlike clear(), this also resets the isSimpleDefinition flag.
        isSimpleDefinition = false;
    }

    /**
     * Prints the key or 0, then the constant if non-zero, then each term with a non-null variable
     * and non-zero coefficient, using signs as separators and omitting a coefficient of 1; key x,
     * constant 2 and terms -1*y and 3*z give "x = 2.0 - y + 3.0 z", and an empty row gives "0 =
     * 0.0".
     */
    public String toReadableString() {
        String result = "";
        if (variable == null) {
            result += "0";
        } else {
            result += variable;
        }
        result += " = ";
        boolean addedComponent = false;
        if (constantValue != 0) {
            result += constantValue;
            addedComponent = true;
        }
        int count = variables.currentSize;

        for (int i = 0; i < count; i++) {
            SolverVariable v = variables.getVariable(i);
            if (v == null) {
                continue;
            }
            float amount = variables.getVariableValue(i);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();
            if (!addedComponent) {
                if (amount < 0) {
                    result += "- ";
                    amount *= -1;

                }
            } else {
                if (amount > 0) {
                    result += " + ";
                } else {
                    result += " - ";
                    amount *= -1;
                }
            }

            if (amount == 1) {
                result += name;
            } else {
                result += amount + " " + name;
            }
            addedComponent = true;
        }

        if (!addedComponent) {
            result += "0.0";

        }

        return result;
    }
}
