package unnamed;

// Minimal callback interface
public interface Listener {
    void onEvent();
}
