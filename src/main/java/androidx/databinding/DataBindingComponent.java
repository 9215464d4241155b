package androidx.databinding;

/**
 * What the data binding compiler generates when the app declares no binding adapters of its own: an
 * empty component, which the runtime library leaves to the app.
 */
public interface DataBindingComponent {
}
