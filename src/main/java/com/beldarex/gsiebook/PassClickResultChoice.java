/*
 * Choice outcome whose hit flag is stored as changed; acceptVisitor calls visitChoice.
 */
package com.beldarex.gsiebook;

class PassClickResultChoice extends PassClickResult {

    public PassClickResultChoice(boolean hit) {
        super(hit);
    }

    @Override
    public void acceptVisitor(PassClickResultVisitor visitor) {
        visitor.visitChoice(this);
    }
}
