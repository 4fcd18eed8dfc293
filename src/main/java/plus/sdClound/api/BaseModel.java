package plus.sdClound.api;

/**
 * Declares no members of its own; all behaviour comes from the superclass.
 */
public class BaseModel {
}
