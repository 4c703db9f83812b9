package unnamed;

public interface Callback {
   void handle(Packet packet);
}
