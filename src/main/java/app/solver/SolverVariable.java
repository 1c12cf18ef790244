/*
 * A mutable record of one unknown: the name and type come from the constructor, and callers set
 * the other fields.
 */
package app.solver;

/**
 * One unknown of the system. toString() gives its name.
 */
public class SolverVariable {

    // Only UNRESTRICTED variables may take a negative value.
    public enum Type {
        UNRESTRICTED, CONSTANT, SLACK, ERROR, UNKNOWN
    }

    // Index into the avoid arrays of getPivotCandidate.
    public int id;
    public String name;
    public float computedValue;
    public int strength;
    public Type mType;

    /**
     * id stays 0 until a caller sets it, so two unset variables share slot 0 of an avoid array.
     */
    public SolverVariable(String name, Type type) {
        this.name = name;
        this.mType = type;
    }

    @Override
    public String toString() {
        return name;
    }
}
