package quavezo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavezo.BancoDePruebas.salida;

import java.io.ByteArrayInputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import simulador.Excitador;

class CalculadoraDDSTest {

    Excitador excitador = new Excitador("COM6");

    @AfterEach
    void detener() {
        excitador.detener();
    }

    /** As main runs it: options 1, 2 and 3, and 31 pulses refused, until the input ends. */
    @Test
    void elMenuEnviaLasTresOpcionesYNoMasDe30Pulsos() throws Throwable {
        excitador.iniciar();
        CalculadoraDDS calc = new CalculadoraDDS();
        assertTrue(calc.conectarPuertoserial());
        System.setIn(new ByteArrayInputStream("1\n300\n2\n5\n2\n31\n3\n5\n".getBytes()));
        calc.iniciarConsola();
        String salida = salida(() -> assertThrows(NumberFormatException.class, calc::init));
        calc.serialito.desconectar();

        assertArrayEquals(new byte[] {0x55, 92, 59, (byte) 141, 1, 0x65, 5, 0x60, (byte) 0xC4, 0x09},
                excitador.recibidos(10));
        assertTrue(salida.contains("SE GENERO UNA FRECUENCIA DE (kHz): 300.00"));
        assertTrue(salida.contains("El microcontrolador generara : 5 pulsos"));
        assertTrue(salida.contains("Error incorrecto"));
    }

    @Test
    void sinDispositivoNoConecta() {
        assertFalse(new CalculadoraDDS().conectarPuertoserial());
    }
}
