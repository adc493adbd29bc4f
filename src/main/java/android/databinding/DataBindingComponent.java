package android.databinding;

/**
 * The component interface that the data binding compiler generates for each app. The bindings of this
 * app use no instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
