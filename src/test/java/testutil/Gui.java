package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the real windows in GUI tests. A daemon thread answers modal dialogs, so a test never hangs:
 * a JOptionPane gets the button named by {@link #answer} (else its first button) and its message is
 * kept in {@link #messages}; a JFileChooser gets {@link #chooserFile} and is approved (cancelled if null).
 */
public final class Gui {
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Tests may change this between dialogs; volatile because the event thread reads it.
	 */
	public static volatile String answer = "Да";
	public static volatile File chooserFile;

	static {
		// Polls every 150 ms. A modal dialog still runs queued events, so the answer reaches it
		// even while the test thread is blocked.
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(150);
						onEdt(new Callable<Object>() {
							public Object call() {
								answerDialogs();
								return null;
							}
						});
					} catch (Exception e) {
						// One failure is printed and polling goes on.
						e.printStackTrace();
					}
				}
			}
		});
		// A daemon thread does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}

	private Gui() {
	}

	private static void answerDialogs() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing()) continue;
			JFileChooser fc = find(w, JFileChooser.class, null);
			if (fc != null) {
				if (chooserFile == null) fc.cancelSelection();
				else {
					fc.setSelectedFile(chooserFile);
					fc.approveSelection();
				}
				// A chooser is answered once and not searched again for an option pane.
				continue;
			}
			JOptionPane op = find(w, JOptionPane.class, null);
			if (op == null) continue;
			// The message is recorded before the click closes the dialog.
			messages.add(String.valueOf(op.getMessage()));
			AbstractButton b = find(op, AbstractButton.class, answer);
			(b != null ? b : find(op, AbstractButton.class, null)).doClick();
		}
	}

	/** Runs c on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<T>(c);
		// Blocks until the task has run. Calling this from the event thread would deadlock, since
		// the task waits behind the current event. Exceptions come back wrapped in an
		// ExecutionException.
		SwingUtilities.invokeLater(f);
		return f.get();
	}

	/** The first component of the class inside c (depth first), whose button text equals text when text is given. */
	public static <T extends Component> T find(Component c, Class<T> cls, String text) {
		// When text is given, only buttons can match.
		if (cls.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))))
			return cls.cast(c);
		// Menu items sit in the menu's popup, not among its components, so a JMenu is searched
		// through getMenuComponents.
		Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			T t = find(child, cls, text);
			if (t != null) return t;
		}
		return null;
	}

	/** Waits (up to 60 s) for a showing window of the class, and returns it. */
	public static <T extends Window> T waitWindow(final Class<T> cls) throws Exception {
		// 600 tries of 100 ms each make the 60 s limit.
		for (int i = 0; i < 600; i++) {
			T w = onEdt(new Callable<T>() {
				public T call() {
					for (Window w : Window.getWindows())
						if (cls.isInstance(w) && w.isShowing()) return cls.cast(w);
					return null;
				}
			});
			if (w != null) return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + cls.getName());
	}

	/** Clicks the button or menu item with the text inside c, on the event thread. */
	public static void click(final Component c, final String text) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				AbstractButton b = find(c, AbstractButton.class, text);
				if (b == null) throw new AssertionError("no button " + text);
				b.doClick();
				return null;
			}
		});
	}

	/** Waits (up to 60 s) until cond is true. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 600; i++) {
			// cond runs on the calling thread, not the event thread; a null result counts as
			// false.
			if (Boolean.TRUE.equals(cond.call())) return;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/** The value of the (private) field of o, declared in its class or a superclass. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		// The first class up the chain declaring the name wins, so a subclass field hides a
		// superclass field of the same name.
		for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Disposes every window (the programs exit on close, so they are never closed by their X). */
	public static void disposeAll() throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				// dispose rather than close, so no exit handler runs.
				for (Window w : Window.getWindows()) w.dispose();
				return null;
			}
		});
	}
}
