// Stand-in for Minecraft's dedicated server with Forge: loads one @Mod class, its config files and events, and runs console lines.
package net.minecraft.server;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileWatcher;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MinecraftServer {
    private final ExecutorService serverThread = Executors.newSingleThreadExecutor();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, ServerPlayer> players = new ConcurrentHashMap<>();

    public MinecraftServer(String modClassName) throws Exception {
        Class<?> modClass = Class.forName(modClassName);
        ModLoadingContext.get().setModId(modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor().newInstance();

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            Path file = Path.of("config", config.getFileName()).toAbsolutePath();
            Files.createDirectories(file.getParent());
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build();
            data.load();
            if (config.getSpec().load(data)) {
                data.save();
            }
            modBus.post(new ModConfigEvent.Loading(config));
            FileWatcher.defaultInstance().addWatch(file, () -> {
                data.load();
                config.getSpec().load(data);
                modBus.post(new ModConfigEvent.Reloading(config));
            });
        }
        // Posted only once here, whereas Forge posts it again whenever the server reloads its data
        // packs.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public void execute(Runnable task) {
        serverThread.execute(task);
    }

    public void run(String line) {
        execute(() -> {
            try {
                if (line.startsWith("logout ")) {
                    ServerPlayer player = players.remove(line.substring(7).trim());
                    if (player != null) {
                        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                    }
                } else if (line.startsWith("@")) {
                    String[] words = line.substring(1).split(" ", 2);
                    ServerPlayer player = players.computeIfAbsent(words[0], ServerPlayer::new);
                    dispatcher.execute(words.length > 1 ? words[1] : "", new CommandSourceStack(player, this));
                } else if (!line.isBlank()) {
                    dispatcher.execute(line, new CommandSourceStack(null, this));
                }
            } catch (RuntimeException e) {
                // Only the exception's message is printed here, whereas Minecraft reports a failed
                // command to its source as a chat error.
                System.out.println(e.getMessage());
            }
        });
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(args[0]);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            server.run(line.trim());
        }
        System.exit(0);
    }
}
