/*
 * Drives MainFrame as a user would, through BancoDePruebas's reflective helpers, and checks what
 * the Excitador on COM6 records. abrir is not a BeforeEach: every test but the last calls it, so
 * the last can open the window with no device present. The AfterEach needs ventana set in every
 * test. Stopping an Excitador that was never started does nothing.
 */
package quavezo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static quavezo.BancoDePruebas.cerrarDialogo;
import static quavezo.BancoDePruebas.elegir;
import static quavezo.BancoDePruebas.enter;
import static quavezo.BancoDePruebas.escribir;
import static quavezo.BancoDePruebas.programar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import simulador.Excitador;

/** Needs a display: the README's command runs the build under Xvfb. */
class MainFrameTest {

    Excitador excitador = new Excitador("COM6");
    MainFrame ventana;

    /**
     * Starts socat before main, since main shows a warning when no device is found.
     */
    void abrir() throws Exception {
        excitador.iniciar();
        MainFrame.main(new String[0]);
        ventana = BancoDePruebas.ventana(MainFrame.class);
    }

    @AfterEach
    void cerrar() {
        ventana.calc.serialito.desconectar();
        ventana.dispose();
        excitador.detener();
    }

    @Test
    void enterEnCadaCampoEnviaSuTrama() throws Exception {
        abrir();
        // 2 MHz is sent as 1240.2 kHz, register 26952206; 2 kHz as 1000.
        enter(ventana, "textfieldFreqDDS", "2");
        enter(ventana, "textFieldNumeroPulsos", "5");
        enter(ventana, "textfieldFreqRepeticion", "2");

        // 26952206 splits into a low half of 526 (14 + 2·256) and a high half of 1645 (109 +
        // 6·256), each sent low byte first.
        assertArrayEquals(new byte[] {0x55, 14, 2, 109, 6, 0x65, 5, 0x60, (byte) 0xE8, 0x03},
                excitador.recibidos(10));
    }

    @Test
    void programarEnviaLosTresCamposEnKHzYHz() throws Exception {
        abrir();
        // 500 KHz is sent as 313.8 kHz, register 6819547; 2500 Hz as 1250.
        escribir(ventana, "textfieldFreqDDS", "500");
        elegir(ventana, "comboDDS", 1);
        escribir(ventana, "textFieldNumeroPulsos", "15");
        escribir(ventana, "textfieldFreqRepeticion", "2500");
        elegir(ventana, "comboRepeticion", 1);
        programar(ventana);

        // Here 6819547 gives halves of 3803 (219 + 14·256) and 416 (160 + 1·256), and the
        // repetition value 1250 is sent as 0xE2, 0x04.
        assertArrayEquals(new byte[] {0x55, (byte) 219, 14, (byte) 160, 1, 0x65, 15, 0x60, (byte) 0xE2, 0x04},
                excitador.recibidos(10));
    }

    @Test
    void cadaCampoRechazaSuValorConUnAvisoSinEnviar() throws Exception {
        abrir();
        enter(ventana, "textfieldFreqDDS", "dos");
        assertEquals("Ingrese un valor correcto para la frecuencia del pulso", cerrarDialogo());
        enter(ventana, "textFieldNumeroPulsos", "16");
        assertEquals("El numero de pulsos maximo es 15", cerrarDialogo());
        enter(ventana, "textfieldFreqRepeticion", "9");
        assertEquals("La frecuencia maxima es de 5 KHz", cerrarDialogo());
        // With the Hz unit chosen, 9000 Hz is still over 5 KHz, so the same warning comes.
        elegir(ventana, "comboRepeticion", 1);
        enter(ventana, "textfieldFreqRepeticion", "9000");
        assertEquals("La frecuencia maxima es de 5 KHz", cerrarDialogo());

        // Nothing reached the device, so this waits the full 3 s and gets an empty result.
        assertEquals(0, excitador.recibidos(1).length);
    }

    @Test
    void sinDispositivoAvisaYAbreLaVentana() throws Exception {
        MainFrame.main(new String[0]);
        // The warning shows before the frame, so it must be closed first. ventana is set
        // afterwards so the AfterEach can release it.
        assertEquals("No se puedo encontrar el dispositivo", cerrarDialogo());
        ventana = BancoDePruebas.ventana(MainFrame.class);
    }
}
