package com.alnolix.util.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives Swing windows from the test thread through the event dispatch thread.
 */
public final class SwingDriver
{
  private SwingDriver()
  {
  }

  /**
   * Runs on the event dispatch thread and returns the result.
   */
  public static <T> T onEdt(Callable<T> call) throws Exception
  {
    List<T> result = new ArrayList<T>();
    Exception[] failure = new Exception[1];

    SwingUtilities.invokeAndWait(() -> {
      try
      {
        result.add(call.call());
      }
      catch (Exception e)
      {
        failure[0] = e;
      }
    });

    if (failure[0] != null)
    {
      throw failure[0];
    }

    return result.get(0);
  }

  /**
   * Runs later on the event dispatch thread, for calls that open a modal dialog.
   */
  public static void later(Callable<?> call)
  {
    SwingUtilities.invokeLater(() -> {
      try
      {
        call.call();
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
  }

  /**
   * Waits up to ten seconds for a showing window.
   *
   * @return the window, null if none shows.
   */
  @SuppressWarnings("unchecked")
  public static <W extends Window> W waitFor(Class<W> type, Predicate<W> test) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      Window found = onEdt(() -> {
        for (Window w : Window.getWindows())
        {
          if (w.isShowing() && type.isInstance(w) && test.test((W) w))
          {
            return w;
          }
        }
        return null;
      });

      if (found != null)
      {
        return (W) found;
      }

      Thread.sleep(100);
    }

    return null;
  }

  /**
   * Waits up to ten seconds for a showing window of a class.
   */
  public static <W extends Window> W waitFor(Class<W> type) throws Exception
  {
    return waitFor(type, w -> true);
  }

  /**
   * Lists the components of a class below a container, in layout order.
   */
  public static <C extends Component> List<C> findAll(Container root, Class<C> type)
  {
    List<C> found = new ArrayList<C>();

    for (Component c : root.getComponents())
    {
      if (type.isInstance(c))
      {
        found.add(type.cast(c));
      }

      if (c instanceof Container)
      {
        found.addAll(findAll((Container) c, type));
      }
    }

    return found;
  }

  /**
   * Finds the button with a text below a container.
   */
  public static AbstractButton button(Container root, String text)
  {
    for (AbstractButton b : findAll(root, AbstractButton.class))
    {
      if (text.equals(b.getText()))
      {
        return b;
      }
    }

    throw new AssertionError("No button " + text);
  }

  /**
   * Clicks a button later on the event dispatch thread, and lets the events run.
   */
  public static void click(Container root, String text) throws Exception
  {
    AbstractButton b = onEdt(() -> button(root, text));
    SwingUtilities.invokeLater(b::doClick);
    onEdt(() -> null);
  }

  /**
   * Disposes every window left.
   */
  public static void disposeAll() throws Exception
  {
    onEdt(() -> {
      for (Window w : Window.getWindows())
      {
        w.dispose();
      }
      return null;
    });
  }
}
