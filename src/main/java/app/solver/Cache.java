package app.solver;

// Shared by the rows of a system. ArrayLinkedVariables needs nothing from it yet.
public class Cache {
}
