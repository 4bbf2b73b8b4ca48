/*
 * Constant order matters, because PassClickResultSignature maps an int to a state by ordinal.
 */
package com.beldarex.gsiebook;

enum SignatureState {
    NoSupport, Unsigned, Signed
}
