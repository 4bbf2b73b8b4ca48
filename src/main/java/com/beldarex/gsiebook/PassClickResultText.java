/*
 * A click result carrying a text value; it passes itself to visitText, so visitors handle it
 * without type checks.
 */
package com.beldarex.gsiebook;

class PassClickResultText extends PassClickResult {
    public final String text;

    public PassClickResultText(boolean hit, String text) {
        super(hit);
        this.text = text;
    }

    @Override
    public void acceptVisitor(PassClickResultVisitor visitor) {
        visitor.visitText(this);
    }
}
