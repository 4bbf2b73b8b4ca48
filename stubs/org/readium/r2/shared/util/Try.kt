// Stand-in for Readium's Try (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util

/** The result of an operation: a [Success] value or a [Failure] value. */
sealed class Try<out S, out F> {

    class Success<out S, out F>(val value: S) : Try<S, F>()

    class Failure<out S, out F>(val value: F) : Try<S, F>()

    fun getOrNull(): S? = (this as? Success)?.value

    fun failureOrNull(): F? = (this as? Failure)?.value

    companion object {
        fun <S> success(success: S): Try<S, Nothing> = Success(success)

        fun <F> failure(failure: F): Try<Nothing, F> = Failure(failure)
    }
}
