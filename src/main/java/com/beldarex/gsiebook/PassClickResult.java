/*
 * Base for click outcomes: records whether the click changed anything and dispatches to a visitor.
 */
package com.beldarex.gsiebook;

abstract class PassClickResult {
    public final boolean changed;

    public PassClickResult(boolean changed) {
        this.changed = changed;
    }

    public abstract void acceptVisitor(PassClickResultVisitor visitor);
}
