package plus.sdClound.api;

/**
 * Declares no members of its own. Its superclass was the obfuscated h.a.a.b.a_2 (the base of the
 * original ApiResponse), of which nothing is used, so it has none.
 */
public class BaseModel {
}
