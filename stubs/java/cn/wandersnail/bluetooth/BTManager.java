package cn.wandersnail.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for cn.wandersnail.bluetooth's BTManager (the library is not served by any registry
 * here): classic Bluetooth on Android's own API. It keeps one {@link Connection} per device
 * address, passes every connection's reads and state changes to the registered observers, and
 * starts or stops discovery on the default adapter.
 */
public class BTManager {

    /**
     * When true, connects, failures and drops are logged under the tag "BTManager".
     */
    public static boolean isDebugMode;

    private static final BTManager INSTANCE = new BTManager();

    final List<EventObserver> observers = new CopyOnWriteArrayList<>();

    private final Map<String, Connection> connections = new ConcurrentHashMap<>();

    public static BTManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to prepare: the adapter is looked up when it is needed.
     */
    public void initialize(Application application) {
    }

    public void registerObserver(EventObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * The device's live connection, or a new one that also reports to observer (which may be
     * null).
     */
    public synchronized Connection createConnection(BluetoothDevice device, EventObserver observer) {
        Connection connection = connections.get(device.getAddress());
        if (connection == null || connection.isReleased()) {
            connection = new Connection(device, observer);
            connections.put(device.getAddress(), connection);
        }
        return connection;
    }

    /**
     * Closes and releases every connection; each reports state {@link Connection#STATE_RELEASED}.
     */
    public synchronized void disconnectAllConnections() {
        for (Connection connection : connections.values()) {
            connection.release();
        }
        connections.clear();
    }

    public void startDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    public void stopDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }
}
