package androidx.databinding;

/**
 * The component type that databinding-runtime refers to but does not ship. The app declares no
 * instance binding adapters, so the interface has no methods and every binding takes null here.
 */
public interface DataBindingComponent {
}
