/*
 * Unit tests of ArrayRow that build small rows and compare their toReadableString with expected
 * text. That output prints a coefficient of 1 as a bare sign. Each row gets its own Cache, and the
 * shared LinearSystem only serves the calls that take one.
 */
package app.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayRowTest {

    private final LinearSystem system = new LinearSystem();

    /**
     * Sets id by hand because the constructor leaves it 0, and the avoid array of
     * getPivotCandidate is indexed by it.
     */
    private static SolverVariable var(String name, SolverVariable.Type type, int id) {
        SolverVariable v = new SolverVariable(name, type);
        v.id = id;
        return v;
    }

    private static SolverVariable slack(String name, int id) {
        return var(name, SolverVariable.Type.SLACK, id);
    }

    private static ArrayRow row() {
        return new ArrayRow(new Cache());
    }

    @Test
    public void buildsConstraintRows() {
        SolverVariable x = slack("x", 0);
        assertEquals("0 = 5.0 - x", row().createRowEquals(x, 5).toReadableString());
        assertEquals("0 = 5.0 + a - b",
                row().createRowEquals(slack("a", 1), slack("b", 2), -5).toReadableString());
        // The constant -1 is 0.25 times 8 minus 0.75 times 4, where 0.75 is 1 minus the 0.25 bias.
        assertEquals("0 = -1.0 + 0.75 x1 - 0.75 x2 - 0.25 x3 + 0.25 x4",
                row().createRowCentering(slack("x1", 1), slack("x2", 2), 4, 0.25f, slack("x3", 3),
                        slack("x4", 4), 8).toReadableString());
        SolverVariable error = slack("e", 5);
        error.strength = 2;
        ArrayRow weighted = row();
        weighted.addError(error);
        assertEquals("0 = 1000.0 e", weighted.toReadableString());
    }

    @Test
    public void solvesForSubject() {
        ArrayRow fixed = row().createRowEquals(var("x", SolverVariable.Type.UNRESTRICTED, 0), 5);
        // False means a subject was found: the unrestricted x is solved for.
        assertFalse(fixed.chooseSubject(system));
        assertEquals("x = 5.0", fixed.toReadableString());
        assertTrue(fixed.isSimpleDefinition);

        ArrayRow stuck = row().addSingleError(slack("s", 1), 1);
        // A lone slack term with a positive coefficient leaves no subject, so the call returns
        // true.
        assertTrue(stuck.chooseSubject(system));
        assertEquals("0 = s", stuck.toReadableString());

        // 0 = 4 + 2x + 6y gives x = -2 - 3y.
        SolverVariable x = slack("x", 0);
        ArrayRow scaled = row().addSingleError(x, 2).addSingleError(slack("y", 1), 6);
        scaled.constantValue = 4;
        scaled.pivot(x);
        assertEquals("x = -2.0 - 3.0 y", scaled.toReadableString());
    }

    @Test
    public void picksPivotCandidate() {
        SolverVariable b = slack("b", 1);
        SolverVariable c = slack("c", 2);
        ArrayRow r = row().addSingleError(slack("a", 0), -1).addSingleError(b, -3)
                .addSingleError(c, -2).addSingleError(slack("d", 3), 1);
        assertEquals("0 = - a - 3.0 b - 2.0 c + d", r.toReadableString());
        // b has the most negative coefficient, -3; avoiding id 1, or excluding b, leaves c at -2.
        assertSame(b, r.getPivotCandidate(system, null));
        assertSame(c, r.getPivotCandidate(system, new boolean[] {false, true, false, false}));
        assertSame(c, r.pickPivot(b));
        // With no negative term there is no candidate.
        assertNull(row().addSingleError(b, 1).pickPivot(null));
    }

    @Test
    public void copiesAndNormalises() {
        ArrayRow copy = row().addSingleError(slack("c", 3), 1);
        copy.initFromRow(row().createRowEquals(slack("a", 1), slack("b", 2), -5));
        // Only the terms are copied, not the constant 5.
        assertEquals("0 = a - b", copy.toReadableString());

        copy.constantValue = -2;
        // The row reads 0 = -2 + a - b, so every sign is flipped to make the constant positive.
        copy.ensurePositiveConstant();
        assertEquals("0 = 2.0 - a + b", copy.toReadableString());

        // The test expects no valid key for the copy or for a SLACK definition, but one for an
        // UNRESTRICTED definition.
        assertFalse(copy.hasValidKey());
        assertFalse(row().createRowDefinition(slack("s", 4), -1).hasValidKey());
        SolverVariable unrestricted = var("u", SolverVariable.Type.UNRESTRICTED, 5);
        assertTrue(row().createRowDefinition(unrestricted, -1).hasValidKey());
    }
}
