package quavezo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.function.Executable;
import simulador.Excitador;

/**
 * What the tests of both parts share: the console menu, the console output, and the window driven
 * as a user drives it. 002_quavezo's tests take it from this part's test jar.
 */
public class BancoDePruebas {

    /**
     * Answers a part's menu with options 1 (300 kHz), 2 (5 pulses, then 31, refused) and 3 (5 kHz)
     * until the input ends, and checks what it printed and what the device got.
     */
    public static void menuEnviaLasTresOpciones(Excitador excitador, Runnable iniciarConsola, Executable init)
            throws Throwable {
        System.setIn(new ByteArrayInputStream("1\n300\n2\n5\n2\n31\n3\n5\n".getBytes()));
        iniciarConsola.run();
        String salida = salida(() -> assertThrows(NumberFormatException.class, init));

        assertArrayEquals(new byte[] {0x55, 92, 59, (byte) 141, 1, 0x65, 5, 0x60, (byte) 0xC4, 0x09},
                excitador.recibidos(10));
        assertTrue(salida.contains("SE GENERO UNA FRECUENCIA DE (kHz): 300.00"));
        assertTrue(salida.contains("El microcontrolador generara : 5 pulsos"));
        assertTrue(salida.contains("Error incorrecto"));
    }

    /** Runs a part's PuertoSerial main against a stand-in on COM19, which gets 100 bytes of 0x30. */
    public static void alCOM19Llegan100Bytes0x30(Executable main) throws Throwable {
        Excitador excitador = new Excitador("COM19");
        excitador.iniciar();
        try {
            main.execute();
            byte[] esperado = new byte[100];
            Arrays.fill(esperado, (byte) 0x30);
            assertArrayEquals(esperado, excitador.recibidos(100));
        } finally {
            excitador.detener();
        }
    }

    /** Runs accion and gives what it printed, which is still shown. */
    public static String salida(Executable accion) throws Throwable {
        PrintStream consola = System.out;
        ByteArrayOutputStream copia = new ByteArrayOutputStream();
        System.setOut(new PrintStream(copia, true));
        try {
            accion.execute();
        } finally {
            System.setOut(consola);
            consola.print(copia);
        }
        return copia.toString();
    }

    /** Waits up to 10 s for a window of that class to show. */
    public static <T extends Window> T ventana(Class<T> clase) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window ventana : Window.getWindows()) {
                if (clase.isInstance(ventana) && ventana.isShowing()) {
                    return clase.cast(ventana);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No se mostro " + clase.getSimpleName());
    }

    /** Closes the message dialog that shows, as its OK button does, and gives its message. */
    public static String cerrarDialogo() throws Exception {
        JOptionPane panel = (JOptionPane) ventana(JDialog.class).getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> panel.setValue(JOptionPane.OK_OPTION));
        // Lets the handler that showed the dialog run to its end.
        SwingUtilities.invokeAndWait(() -> { });
        return String.valueOf(panel.getMessage());
    }

    /** Types texto in the window's field and presses Enter in it. */
    public static void enter(Window ventana, String campo, String texto) throws Exception {
        JTextField cuadro = escribir(ventana, campo, texto);
        SwingUtilities.invokeLater(cuadro::postActionEvent);
    }

    public static JTextField escribir(Window ventana, String campo, String texto) throws Exception {
        JTextField cuadro = (JTextField) privado(ventana, campo);
        SwingUtilities.invokeAndWait(() -> cuadro.setText(texto));
        return cuadro;
    }

    public static void elegir(Window ventana, String combo, int indice) throws Exception {
        JComboBox<?> lista = (JComboBox<?>) privado(ventana, combo);
        SwingUtilities.invokeAndWait(() -> lista.setSelectedIndex(indice));
    }

    public static void programar(Window ventana) throws Exception {
        SwingUtilities.invokeLater(((JButton) privado(ventana, "jButton1"))::doClick);
    }

    static Object privado(Object objeto, String nombre) throws ReflectiveOperationException {
        Field campo = objeto.getClass().getDeclaredField(nombre);
        campo.setAccessible(true);
        return campo.get(objeto);
    }
}
