/*
 * Two states a caller can switch between: LOADING and DISMISS.
 */
package app.aeps

enum class LoadingState {
    LOADING,
    DISMISS
}
