package unnamed

object RxSchedulers {
    /**
     * One shared instance serves every T. It never reads element values.
     */
    fun <T> getTransformer(): Transformer<T, T> = IoToMainTransformer as Transformer<T, T>

    private object IoToMainTransformer : Transformer<Any, Any> {
        override fun transform(w: w51<Any>): w51<Any> =
            w.g(n81.a())
                .d(MainScheduler.b())
    }
}
