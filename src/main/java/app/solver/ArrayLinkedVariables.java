/*
 * Keeps one row's terms in two parallel ArrayLists, where index i of each describes the same term,
 * in the order the terms were first added. Variables are found with indexOf, which compares by
 * identity because SolverVariable does not override equals. chooseSubject and getPivotCandidate
 * scan in that order, so it decides ties. For example, a SLACK term of -1 placed before an
 * UNRESTRICTED term of 2 still yields the unrestricted one.
 */
package app.solver;

import java.util.ArrayList;

/**
 * The terms of one row as parallel lists, kept in the order they were added.
 */
public class ArrayLinkedVariables {

    /**
     * Kept equal to the list length by put, remove and clear; both scans use it as their loop
     * bound.
     */
    public int currentSize = 0;
    private final ArrayList<SolverVariable> vars = new ArrayList<>();
    private final ArrayList<Float> values = new ArrayList<>();

    // The row and cache are not needed by plain lists.
    public ArrayLinkedVariables(ArrayRow row, Cache cache) {
    }

    /**
     * An existing variable keeps its position and takes the new value; unlike add, a zero value is
     * stored.
     */
    public void put(SolverVariable v, float value) {
        int i = vars.indexOf(v);
        if (i >= 0) {
            values.set(i, value);
        } else {
            vars.add(v);
            values.add(value);
            currentSize++;
        }
    }

    // The boolean flags of add and remove are not needed here.
    public void add(SolverVariable v, float value, boolean flag) {
        int i = vars.indexOf(v);
        if (i < 0) {
            if (value != 0) {
                put(v, value);
            }
        } else if (values.get(i) + value == 0) {
            remove(v, flag);
        } else {
            values.set(i, values.get(i) + value);
        }
    }

    public float remove(SolverVariable v, boolean flag) {
        int i = vars.indexOf(v);
        if (i < 0) {
            return 0;
        }
        vars.remove(i);
        currentSize--;
        return values.remove(i);
    }

    public SolverVariable getVariable(int i) {
        return vars.get(i);
    }

    public float getVariableValue(int i) {
        return values.get(i);
    }

    public boolean containsKey(SolverVariable v) {
        return vars.contains(v);
    }

    public void clear() {
        vars.clear();
        values.clear();
        currentSize = 0;
    }

    public void divideByAmount(float amount) {
        // A zero amount throws nothing: float division gives infinities, or NaN for zero
        // coefficients.
        values.replaceAll(a -> a / amount);
    }

    public void invert() {
        values.replaceAll(a -> -a);
    }

    // The first UNRESTRICTED term, else the first restricted one with a negative coefficient.
    public SolverVariable chooseSubject(LinearSystem system) {
        SolverVariable restricted = null;
        for (int i = 0; i < currentSize; i++) {
            SolverVariable v = vars.get(i);
            float a = values.get(i);
            // A zero coefficient cannot be divided through, so it is never chosen.
            if (a != 0 && v.mType == SolverVariable.Type.UNRESTRICTED) {
                return v;
            }
            if (a < 0 && restricted == null) {
                restricted = v;
            }
        }
        return restricted;
    }

    // The most negative term other than exclude whose id is not marked in avoid; the first wins ties.
    public SolverVariable getPivotCandidate(boolean[] avoid, SolverVariable exclude) {
        SolverVariable best = null;
        float min = 0;
        for (int i = 0; i < currentSize; i++) {
            SolverVariable v = vars.get(i);
            float a = values.get(i);
            // min starts at 0, so only negative coefficients qualify, and a row without one gives
            // null.
            if (a < min && v != exclude && (avoid == null || !avoid[v.id])) {
                best = v;
                min = a;
            }
        }
        return best;
    }
}
