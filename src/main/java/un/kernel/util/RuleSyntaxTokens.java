package un.kernel.util;

/**
 * Marks a class that provides the tokens of the rule syntax.
 */
public interface RuleSyntaxTokens {
}
