package mvp

/**
 * Presenter of a view of type V.
 */
interface MvpPresenter<V>
