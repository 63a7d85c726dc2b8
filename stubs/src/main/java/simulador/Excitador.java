/*
 * Stand-in for the exciter's microcontroller (a device, not rebuilt). socat makes a linked
 * pseudo-terminal pair with one end at /dev/<port>, where the program opens the bare port name;
 * this class serves the other end, printing each frame it decodes and answering as the protocol
 * that CalculadoraDDS speaks asks:
 *   0x55 + 4 bytes  FREQ0 register, two 14-bit halves, low byte first: the 4 bytes go back
 *   0x65 + n        number of pulses: n goes back
 *   0x60 + lo + hi  repetition value: no answer
 *   any other byte  printed, no answer
 * Start: java simulador.Excitador [port], COM6 when none is given. It serves until stopped.
 */
package simulador;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;

public class Excitador {

    /** The DDS clock, 12.352 MHz, and its 2^28 register steps. */
    static final double PASOS_POR_HZ = Math.pow(2, 28) / 12352000;

    final String puerto;
    final Path otroExtremo;
    final ByteArrayOutputStream recibidos = new ByteArrayOutputStream();
    Process socat;

    public Excitador(String puerto) {
        this.puerto = puerto;
        this.otroExtremo = Path.of(System.getProperty("java.io.tmpdir"), "excitador-" + puerto);
    }

    public static void main(String[] args) throws Exception {
        Excitador excitador = new Excitador(args.length > 0 ? args[0] : "COM6");
        Runtime.getRuntime().addShutdownHook(new Thread(excitador::detener));
        excitador.iniciar();
    }

    /** Starts socat and the thread that serves the device's end. */
    public void iniciar() throws IOException, InterruptedException {
        Path dispositivo = Path.of("/dev", puerto);
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dispositivo,
                "pty,raw,echo=0,link=" + otroExtremo).inheritIO().start();
        for (int i = 0; i < 50 && !(Files.exists(dispositivo) && Files.exists(otroExtremo)); i++) {
            Thread.sleep(100);
        }
        RandomAccessFile tty = new RandomAccessFile(otroExtremo.toFile(), "rw");
        new Thread(() -> atender(tty), "excitador-" + puerto).start();
        System.out.println("EXCITADOR ESPERANDO EN " + dispositivo);
    }

    /** Ends socat, which removes /dev/<port> and ends the serving thread. */
    public void detener() {
        if (socat != null) {
            socat.destroy();
            try {
                socat.waitFor();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** All bytes received so far, once there are at least minimo of them or after 3 s. */
    public byte[] recibidos(int minimo) throws InterruptedException {
        for (int i = 0; i < 30 && recibidos.size() < minimo; i++) {
            Thread.sleep(100);
        }
        return recibidos.toByteArray();
    }

    void atender(RandomAccessFile tty) {
        try (tty) {
            for (int codigo = tty.read(); codigo >= 0; codigo = tty.read()) {
                recibidos.write(codigo);
                switch (codigo) {
                    case 0x55: {
                        byte[] b = leer(tty, 4);
                        int lsb = ((b[1] & 0xFF) << 8) + (b[0] & 0xFF);
                        int msb = ((b[3] & 0xFF) << 8) + (b[2] & 0xFF);
                        int registro = (msb << 14) + lsb;
                        System.out.println("FREQ0: " + registro + " = " + registro / PASOS_POR_HZ / 1000 + " kHz");
                        tty.write(b);
                        break;
                    }
                    case 0x65: {
                        byte[] n = leer(tty, 1);
                        System.out.println("PULSOS: " + (n[0] & 0xFF));
                        tty.write(n);
                        break;
                    }
                    case 0x60: {
                        byte[] b = leer(tty, 2);
                        System.out.println("REPETICION: " + (((b[1] & 0xFF) << 8) + (b[0] & 0xFF)));
                        break;
                    }
                    default:
                        System.out.printf("BYTE: 0x%02X%n", codigo);
                }
            }
        } catch (IOException ex) {
            // socat has ended and taken the pair with it.
        }
    }

    byte[] leer(RandomAccessFile tty, int cuantos) throws IOException {
        byte[] b = new byte[cuantos];
        tty.readFully(b);
        recibidos.write(b, 0, cuantos);
        return b;
    }
}
