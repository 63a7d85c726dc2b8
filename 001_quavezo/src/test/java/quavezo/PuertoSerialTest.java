/*
 * Checks PuertoSerial and Puertos against socat-made ports: main's 100 bytes on COM19, a
 * configure, connect, echo and disconnect round trip on COM6, and the port listing.
 */
package quavezo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavezo.BancoDePruebas.alCOM19Llegan100Bytes0x30;
import static quavezo.BancoDePruebas.salida;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import simulador.Excitador;

class PuertoSerialTest {

    Excitador excitador = new Excitador("COM6");

    @AfterEach
    void detener() {
        excitador.detener();
    }

    @Test
    void mainEnvia100Bytes0x30AlCOM19() throws Throwable {
        // The helper starts and stops its own Excitador on COM19, so this test's COM6 one is never
        // started and its detener does nothing.
        alCOM19Llegan100Bytes0x30(() -> PuertoSerial.main(new String[0]));
    }

    @Test
    void configuraConectaEnviaRecibeYDesconecta() throws Throwable {
        excitador.iniciar();
        PuertoSerial puerto = new PuertoSerial();
        // 1200 is not among the Baud speeds, which run from 4800 to 115200.
        assertTrue(salida(() -> puerto.config_serial(1200, "8", "n", "1")).contains("PARAMETROS INCORRECTOS"));

        puerto.config_serial(9600, "8", "n", "1");
        puerto.conectar(null, "COM6");
        puerto.enviar_byteArray(new byte[] {0x65, 7});
        // The Excitador answers 0x65 with the pulse count, here 7.
        assertEquals(7, puerto.recibir());
        // Nothing more comes: a failed read gives 0.
        assertEquals(0, puerto.recibir());
        puerto.desconectar();
        // This byte is sent after the port is closed, so recibidos(3) waits its 3 s and finds only
        // the two earlier bytes.
        puerto.enviar_byte((byte) 0x30);

        assertArrayEquals(new byte[] {0x65, 7}, excitador.recibidos(3));
    }

    @Test
    void puertosListaElCOM6() throws Throwable {
        excitador.iniciar();
        String salida = salida(() -> Puertos.main(new String[0]));

        assertTrue(salida.contains("HAY PUERTOS"));
        assertTrue(salida.contains("COM6"));
    }
}
