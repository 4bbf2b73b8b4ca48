/*
 * A click result that records the signature state and passes itself to visitSignature.
 */
package com.beldarex.gsiebook;

class PassClickResultSignature extends PassClickResult {
    public final SignatureState state;

    public PassClickResultSignature(boolean hit, int styl) {
        super(hit);
        // styl is used as an ordinal: 0 NoSupport, 1 Unsigned, 2 Signed; other values throw
        // ArrayIndexOutOfBoundsException.
        state = SignatureState.values()[styl];
    }

    @Override
    public void acceptVisitor(PassClickResultVisitor visitor) {
        visitor.visitSignature(this);
    }
}
