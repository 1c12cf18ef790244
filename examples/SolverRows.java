/*
 * Builds three rows over one UNRESTRICTED variable and two SLACK variables. All three rows share
 * one Cache and one LinearSystem. Each row is asked to choose its subject, and its readable form
 * is printed before and after. A true result from chooseSubject means no subject was found, and
 * that is flagged on the printed line.
 */
import app.solver.*;

// Builds a few rows, solves each for a subject and prints it before and after.
public class SolverRows {
    public static void main(String[] args) {
        LinearSystem system = new LinearSystem();
        SolverVariable x = new SolverVariable("x", SolverVariable.Type.UNRESTRICTED);
        SolverVariable a = new SolverVariable("a", SolverVariable.Type.SLACK);
        SolverVariable b = new SolverVariable("b", SolverVariable.Type.SLACK);
        Cache cache = new Cache();
        ArrayRow[] rows = {
            new ArrayRow(cache).createRowEquals(x, 5),
            new ArrayRow(cache).createRowEquals(a, b, -5).addError(system, 2),
            new ArrayRow(cache).addSingleError(a, 1).addSingleError(b, 2),
        };
        for (ArrayRow row : rows) {
            String before = row.toReadableString();
            boolean stuck = row.chooseSubject(system);
            System.out.println(before + "  =>  " + row + (stuck ? "  (no subject)" : ""));
        }
    }
}
