package com.external.activeandroid;

/**
 * Stand-in for the ORM base class of the protocol records. Nothing in the app stores or loads a
 * record through it, so it holds no behaviour.
 */
public abstract class Model {
}
