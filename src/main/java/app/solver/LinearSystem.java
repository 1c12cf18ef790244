/*
 * Creates ERROR variables for rows, numbering them from one counter. Each variable's id and name
 * suffix therefore match, and they are unique within one system but restart from 0 in a new one.
 */
package app.solver;

/**
 * Hands out the error variables of its rows. Row is what a row offers the system.
 */
public class LinearSystem {

    // The next free variable id.
    private int count = 0;

    public interface Row {
        void clear();

        void initFromRow(Row row);

        SolverVariable getPivotCandidate(LinearSystem system, boolean[] avoid);

        SolverVariable getKey();

        void addError(SolverVariable error);
    }

    // Example: the first call with prefix "ep" gives an ERROR variable "ep0" with id 0.
    public SolverVariable createErrorVariable(int strength, String prefix) {
        SolverVariable v = new SolverVariable(prefix + count, SolverVariable.Type.ERROR);
        v.id = count++;
        v.strength = strength;
        return v;
    }
}
