package plus.sdClound.api;

/**
 * Declares no members of its own.
 */
public class BaseModel {
}
